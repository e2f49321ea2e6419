// Stand-in for the Facebook SDK (sign-in and app events, not rebuilt here): sign-in always fails, events go nowhere.
package com.facebook;

public class Profile {
    private String name;
    private String firstName;
    private String lastName;

    private Profile() {
    }

    public static Profile getCurrentProfile() {
        return null;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}

// Stand-in for the Facebook SDK (sign-in and app events, not rebuilt here): sign-in always fails, events go nowhere.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}

package app.di;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope annotation for application scoped classes.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Scope
public @interface AppScope {

}

/*
 * Declares the injector for LookingApplication and the module of app-wide bindings. AppModule
 * returns the application itself as both Application and Context, and derives the debug flag. It
 * also picks a Timber tree from that flag and reads the version name from BuildInfoModule. The
 * factories in this package call these methods.
 */
package com.ixsavel.looking;

import android.app.Application;
import android.content.Context;

import com.ixsavel.looking.app.LookingApplication;
import com.ixsavel.looking.common.build.BuildInfoModule;

import dagger.android.AndroidInjector;
import timber.log.Timber;

/**
 * The application's object graph; LookingAppComponent builds it.
 */
public interface ApplicationComponent extends AndroidInjector<LookingApplication> {

    abstract class Builder extends AndroidInjector.Builder<LookingApplication> {
    }

    /**
     * Application-wide values. This project's builds are debug builds.
     */
    class AppModule {

        public boolean isDebugEnabled() {
            return true;
        }

        /**
         * This is always true, as isDebugEnabled is, so provideLogging fed from it yields a
         * DebugTree.
         */
        boolean provideFlag() {
            return isDebugEnabled();
        }

        Application provideApplication(LookingApplication application) {
            return application;
        }

        /**
         * The Context is the Application, so it lives as long as the process rather than any one
         * screen.
         */
        Context provideContext(Application application) {
            return application;
        }

        Timber.Tree provideLogging(boolean debug) {
            // A release build logs nothing.
            return debug ? new Timber.DebugTree() : new Timber.Tree() {
                @Override
                protected void log(int priority, String tag, String message, Throwable t) {
                }
            };
        }

        /** The version name shown in settings. */
        String provideAppInfo() {
            return BuildInfoModule.BUILD_INFO.getVersionName();
        }
    }
}

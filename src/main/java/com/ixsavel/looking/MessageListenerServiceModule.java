package com.ixsavel.looking;

import com.ixsavel.looking.background.MessageListenerService;

import dagger.android.AndroidInjector;

public abstract class MessageListenerServiceModule {

    /**
     * Injector for MessageListenerService. BuilderBase adds nothing to AndroidInjector.Builder.
     */
    public interface Builder extends AndroidInjector<MessageListenerService> {

        abstract class BuilderBase extends AndroidInjector.Builder<MessageListenerService> {

        }
    }
}

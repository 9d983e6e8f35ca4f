/*
 * Holds the subcomponent that injects MessageListenerService; the abstract class has no members of
 * its own beyond that nested interface and its builder.
 */
package com.ixsavel.looking;

import com.ixsavel.looking.background.MessageListenerService;

import dagger.android.AndroidInjector;

public abstract class MessageListenerServiceModule {

    /**
     * Injector for MessageListenerService. Builder adds nothing to AndroidInjector.Builder.
     */
    public interface MessageListenerServiceSubcomponent extends AndroidInjector<MessageListenerService> {

        abstract class Builder extends AndroidInjector.Builder<MessageListenerService> {

        }
    }
}

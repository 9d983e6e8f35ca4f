/*
 * A Dagger factory for MessageEncoder. Each get builds a new GsonMessageEncoder with a Gson taken
 * from the provider at that call, and create is static for Java callers.
 */
package com.ixsavel.looking.shared.entity.encoder

import com.google.gson.Gson
import dagger.internal.Factory
import javax.inject.Provider

class MessageEncoderModule private constructor(
        private val gsonProvider: Provider<Gson>
) : Factory<MessageEncoder> {

    override fun get(): MessageEncoder = GsonMessageEncoder(gsonProvider.get())

    companion object {
        @JvmStatic
        fun create(gsonProvider: Provider<Gson>) = MessageEncoderModule(gsonProvider)
    }
}

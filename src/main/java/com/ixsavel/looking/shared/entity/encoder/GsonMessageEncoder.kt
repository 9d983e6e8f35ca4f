/*
 * Turns any object into JSON bytes with the injected Gson and decodes them back, wrapping Gson
 * syntax errors in ConvertException.
 */
package com.ixsavel.looking.shared.entity.encoder

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

class GsonMessageEncoder(private val gson: Gson) : MessageEncoder {

    override fun encode(message: Any): ByteArray = gson.toJson(message).toByteArray()

    /** @throws ConvertException */
    override fun <T> decode(data: ByteArray, clazz: Class<T>): T = try {
        // Kotlin's String(ByteArray) reads UTF-8, the same charset toByteArray writes in encode.
        gson.fromJson(String(data), clazz)
    } catch (e: JsonSyntaxException) {
        throw MessageEncoder.ConvertException(e)
    }
}

/*
 * Contract for turning messages into bytes and back; a decode failure surfaces as the nested
 * ConvertException.
 */
package com.ixsavel.looking.shared.entity.encoder

interface MessageEncoder {

    fun encode(message: Any): ByteArray

    /** @throws ConvertException */
    @Throws(ConvertException::class)
    fun <T> decode(data: ByteArray, clazz: Class<T>): T

    class ConvertException(cause: Throwable) : Exception(cause)

    companion object
}

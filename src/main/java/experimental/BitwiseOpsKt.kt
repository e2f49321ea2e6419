@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package experimental

import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

/**
 * Performs a bitwise AND operation between the two values.
 */
@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Byte.andbyte(other: Byte): Byte = (this.toInt() and other.toInt()).toByte()

/**
 * Performs a bitwise AND operation between the two values.
 */
@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Short.andshort(other: Short): Short = (this.toInt() and other.toInt()).toShort()

/**
 * Inverts the bits in this value.
 */
@SinceKotlin("1.1")
@InlineOnly
public inline fun Byte.invbyte(): Byte = this.toInt().inv().toByte()

/**
 * Inverts the bits in this value.
 */
@SinceKotlin("1.1")
@InlineOnly
public inline fun Short.invshort(): Short = this.toInt().inv().toShort()

/**
 * Performs a bitwise OR operation between the two values.
 */
@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Byte.orbyte(other: Byte): Byte = (this.toInt() or other.toInt()).toByte()

/**
 * Performs a bitwise OR operation between the two values.
 */
@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Short.orshort(other: Short): Short = (this.toInt() or other.toInt()).toShort()

/**
 * Performs a bitwise XOR operation between the two values.
 */
@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Byte.xorbyte(other: Byte): Byte = (this.toInt() xor other.toInt()).toByte()

/**
 * Performs a bitwise XOR operation between the two values.
 */
@SinceKotlin("1.1")
@InlineOnly
public inline infix fun Short.xorshort(other: Short): Short = (this.toInt() xor other.toInt()).toShort()

/*
 * An exception with no message or cause, identified only by its class.
 */
package com.norlador.dmyst

class BadCollectionKey : Exception()

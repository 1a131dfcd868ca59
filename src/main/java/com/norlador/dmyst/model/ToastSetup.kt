package com.norlador.dmyst.model

/**
 * One toast: its type (only DELETE shows the undo action) and its text.
 */
class ToastSetup(val type: ToastType, val text: String)

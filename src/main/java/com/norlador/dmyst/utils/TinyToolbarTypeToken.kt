/*
 * Keeps List<TinyOption> as a runtime Type so Gson can rebuild the saved toolbar list in
 * Settings.getTinyToolbar.
 */
package com.norlador.dmyst.utils

import com.norlador.dmyst.dialogs.TinyOption
import com.google.common.reflect.TypeToken

class TinyToolbarTypeToken: TypeToken<List<TinyOption>>()

/*
 * Pairs a save outcome with the saved item, which may be null.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.model.Item
import com.norlador.dmyst.viewModel.FileSaveResult

data class FileSaveResultObj(val result: FileSaveResult, val item: Item? = null)

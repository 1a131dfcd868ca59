/*
 * A tool picker uses this callback to report the PRTool the user chose.
 */
package com.norlador.dmyst.views

interface ToolsDialogFragmentListener {
    fun onToolSelected(tool: PRTool)
}

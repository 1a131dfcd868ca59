/*
 * Placeholder row whose item view is only an empty FrameLayout.
 */
package com.norlador.dmyst.fragments.comps

import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

class EmptyItemCell(context: Context) : RecyclerView.ViewHolder(FrameLayout(context)) {

}

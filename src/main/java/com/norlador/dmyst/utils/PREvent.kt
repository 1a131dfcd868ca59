/*
 * Analytics events; PRAnalytics logs each one under its constant name, so renaming a constant
 * changes the recorded event name.
 */
package com.norlador.dmyst.utils

enum class PREvent {
    addText,
    addImage,
    addFile,
    addLink,
    editText,
    clickPasteButton,
    createGroup,
    changeGroupName,
    deleteGroup,
    viewPremium,
    copyText,
    previewItem,
    guardShown,
    deleteItem,
    shareItem,
    openLink,
    deleteAccount,
    share,
    export,
    pin;
}

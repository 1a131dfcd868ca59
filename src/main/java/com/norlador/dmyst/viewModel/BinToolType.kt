package com.norlador.dmyst.viewModel

/*
    BinToolType
    Action applied to items in the bin view:
        - delete
        - recover
*/

enum class BinToolType {
    /**
     * Maps to ItemCommitState.RECOVER when marking bin items.
     */
    RECOVER,
    /**
     * Maps to ItemCommitState.DELETE when marking bin items.
     */
    DELETE
}

/*
 * Keeps LegaForm records in an in-memory list that callers change directly.
 */
package com.melvario.platform.database

import com.melvario.itimpact.data.LegaForm

class FormRepository {
    /**
     * Starts empty, and each FormRepository instance gets its own list.
     */
    val formsData: MutableList<LegaForm> = ArrayList<LegaForm>()
}

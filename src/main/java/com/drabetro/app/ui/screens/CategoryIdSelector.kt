/*
 * Function object that returns a Category's id wherever a (Category) -> Any selector is expected.
 */
package com.drabetro.app.ui.screens

import com.drabetro.app.data.Category

private object CategoryIdSelector : (Category) -> Any {
    override fun invoke(it: Category): Any = it.id
}

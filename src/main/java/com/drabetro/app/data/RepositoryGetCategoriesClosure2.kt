package com.drabetro.app.data

import org.json.JSONObject

/** Function reference to [categoryFromJson]. */
internal object RepositoryGetCategoriesClosure2 : (JSONObject) -> Category {
    override fun invoke(p0: JSONObject): Category = categoryFromJson(p0)
}

/*
 * Immutable category record of two strings and an integer parent.
 */
package com.ixbeza.iboplayerpro.models

data class XtreamCategoryModel(
    val category_id: String,
    val category_name: String,
    val parent_id: Int
)

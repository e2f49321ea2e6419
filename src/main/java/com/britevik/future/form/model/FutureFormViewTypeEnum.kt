package com.britevik.future.form.model

/** What a form row's value is: a text, a field to type in, a choice from a list, or a view of the subclass's own. */
enum class FutureFormViewTypeEnum(val type: Int) {
    TEXT(0),
    INPUT(1),
    CHOOSE(2),
    CUSTOM(3);

    companion object {
        fun getTypeEnum(type: Int): FutureFormViewTypeEnum? = values().firstOrNull { it.type == type }
    }
}

/*
 * Gson type token for decoding the favourites list into a mutable BookMarkBean list.
 */
package com.fentevex.zipmaster.util

import com.google.gson.reflect.TypeToken
import com.fentevex.zipmaster.bean.BookMarkBean

class GetBookMarkListType : TypeToken<MutableList<out BookMarkBean?>?>()

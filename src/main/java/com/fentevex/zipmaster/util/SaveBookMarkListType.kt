/*
 * Gson type token describing the favourites list when it is written out as JSON.
 */
package com.fentevex.zipmaster.util

import com.google.gson.reflect.TypeToken
import com.fentevex.zipmaster.bean.BookMarkBean

class SaveBookMarkListType : TypeToken<MutableList<out BookMarkBean?>?>()

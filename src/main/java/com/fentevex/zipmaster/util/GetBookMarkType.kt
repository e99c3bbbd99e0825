/*
 * Gson type token for decoding the seeded default bookmarks into a mutable list.
 */
package com.fentevex.zipmaster.util

import com.google.gson.reflect.TypeToken
import com.fentevex.zipmaster.bean.BookMarkBean

class GetBookMarkType: TypeToken<MutableList<BookMarkBean>>()

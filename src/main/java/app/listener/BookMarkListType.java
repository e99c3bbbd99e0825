package app.listener;

import com.fentevex.zipmaster.bean.BookMarkBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

//超类方式，在编译时能将泛型信息保留
public final class BookMarkListType extends TypeToken<List<? extends BookMarkBean>> {
}

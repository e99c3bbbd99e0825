package app.listener;

import com.fentevex.zipmaster.bean.BookMarkBean;

import java.util.List;

//超类方式，在编译时能将泛型信息保留
public final class BookMarkListType extends n3.a_2<List<? extends BookMarkBean>> {
}

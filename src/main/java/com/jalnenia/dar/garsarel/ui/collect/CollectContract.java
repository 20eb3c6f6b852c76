/*
 * Declares the three roles of the collect screen. The Model fetches and deletes collects through
 * callbacks, and the Presenter exposes those two actions to the View. The View receives the list,
 * a deleted cid, a load error or the no-more-pages signal.
 */
package com.jalnenia.dar.garsarel.ui.collect;

import com.jalnenia.dar.garsarel.base.BaseContract;
import com.jalnenia.dar.garsarel.base.CallBack;
import com.jalnenia.dar.garsarel.bean.Collect;
import com.jalnenia.dar.garsarel.network.bean.CollectListResponse;

import java.util.List;

public interface CollectContract extends BaseContract{

    interface Model extends BaseModel{
        void getCollects(CallBack<CollectListResponse> collectListResponseCallBack);
        void deleteCollect(int id,CallBack<Integer> callBack);
    }

    interface Presenter extends BasePresenter<View, Model>{
        void getCollects();
        void deleteCollect(int cid);
    }

    interface View extends BaseView{
        void updateCollects(List<Collect> collects);
        void deleteSuccess(int cid);
        void collectsError();
        void notNext();
    }
}

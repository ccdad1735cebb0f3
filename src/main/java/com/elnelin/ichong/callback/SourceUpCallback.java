/*
 * Reports an upload's outcome: a String-keyed map of SourceUpBean results, or a failure message.
 */
package com.elnelin.ichong.callback;

import com.elnelin.ichong.engine.bean.SourceUpBean;

import java.util.HashMap;

public interface SourceUpCallback {

    void upSuccess(HashMap<String,SourceUpBean> pathMap);
    void upFailure(String msg);
}

/*
 * Fetches the app update record and formats an author's date-and-place line. checkUpdate stores
 * the update body as JSON under the "update" preference key. SearchModel.getSearchHot later reads
 * that key for hot searches, so hot searches stay empty until a check has succeeded.
 */
package com.elnelin.ichong.engine.model;

import android.text.TextUtils;

import com.elnelin.ichong.api.ApiClient;
import com.elnelin.ichong.engine.bean.other.AppUpdate;
import com.elnelin.ichong.engine.bean.other.AuthorInfo;
import com.elnelin.ichong.utils.common.GsonHolder;
import com.elnelin.ichong.utils.common.PreferenceHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OtherModel {

    /**
     * check app Update
     */
    public void checkUpdate(){
        ApiClient.getInstance().createService().checkUpdate().enqueue(new Callback<AppUpdate>() {
            @Override
            public void onResponse(Call<AppUpdate> call, Response<AppUpdate> response) {
                // Only a 200 response is saved; any failure keeps the previously stored value.
                if (response.code() == 200) {
                    PreferenceHelper.getInstance().putString("update",
                            GsonHolder.getGson().toJson(response.body()));
                }
            }

            @Override
            public void onFailure(Call<AppUpdate> call, Throwable t) {

            }
        });
    }

    public static String getUserSub(AuthorInfo authorInfo, String date) {
        // Returns "" when authorInfo is null, even if a date is given. Otherwise, date "d", city
        // "A" and no province give "d·A ". With no address, or both place parts empty, the
        // unknown-origin text follows instead, giving "d·" plus that text.
        StringBuffer sb = new StringBuffer();
        if (authorInfo != null) {
            if (!TextUtils.isEmpty(date)) {
                sb.append(date).append("·");
            }

            if (authorInfo.getAddress() != null) {
                String city = authorInfo.getAddress().getCity();
                String province = authorInfo.getAddress().getProvince();
                if (TextUtils.isEmpty(city) && TextUtils.isEmpty(province)){
                    sb.append("来自未知星球的居民");
                }else {
                    if (!TextUtils.isEmpty(city)) {
                        sb.append(city+" ");
                    }
                    if (!TextUtils.isEmpty(province)){
                        sb.append(province);
                    }
                }
            }else{
                sb.append("来自未知星球的居民");
            }
        }
        return sb.toString();
    }


}

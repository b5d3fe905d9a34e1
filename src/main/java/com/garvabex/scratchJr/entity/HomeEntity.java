/*
 * Turns the home-screen response into three typed lists held on this entity. The response is a
 * JSON array of named sections, each carrying a "data" array. deserialize walks every section,
 * picks the target list by the section's "name", and converts its "data" with Gson. The getters
 * then expose the result, and a list stays null when its section is absent or has no "data" array.
 */
package com.garvabex.scratchJr.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvabex.framwork.model.CustomEntity;
import com.garvabex.scratchJr.bean.BannerBean;
import com.garvabex.scratchJr.bean.VideoInfoBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeEntity extends CustomEntity<HomeEntity>{
    private List<BannerBean> bannerList;
    private List<VideoInfoBean> makerList;
    private List<VideoInfoBean> parentList;

    public List<BannerBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<VideoInfoBean> getMakerList() {
        return makerList;
    }

    public void setMakerList(List<VideoInfoBean> makerList) {
        this.makerList = makerList;
    }

    public List<VideoInfoBean> getParentList() {
        return parentList;
    }

    public void setParentList(List<VideoInfoBean> parentList) {
        this.parentList = parentList;
    }

    @Override
    public HomeEntity deserialize(Object any) {

        // The argument must be a JSONArray; any other type fails this cast with
        // ClassCastException, while null passes and leaves all three lists untouched.
        JSONArray jsonResult = (JSONArray) any;

        if (jsonResult != null && jsonResult.length() > 0){

            for (int i=0; i<jsonResult.length(); i++){

                JSONObject object = jsonResult.optJSONObject(i);

                JSONArray array = object.optJSONArray("data");

                // A section without a "data" array is skipped. Names other than the three below
                // are ignored, and if a name repeats, the later section replaces the earlier list.
                if (array != null) {

                    if ("banner".equals(object.optString("name"))){//banner
                        setBannerList(new Gson().fromJson(array.toString(), new TypeToken<List<BannerBean>>() {
                        }.getType()));
                    }else if ("makerStar".equals(object.optString("name"))){//创客明星
                        setMakerList(new Gson().fromJson(array.toString(), new TypeToken<List<VideoInfoBean>>() {
                        }.getType()));
                    }else if ("parentsClassroom".equals(object.optString("name"))){//家长课堂
                        setParentList(new Gson().fromJson(array.toString(), new TypeToken<List<VideoInfoBean>>() {
                        }.getType()));
                    }
                }
            }
        }

        // Returns the receiver itself, so deserialize fills this instance rather than building a
        // new one.
        return this;
    }
}

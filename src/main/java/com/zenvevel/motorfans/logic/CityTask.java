/*
 * Loads the province, city and area tree from the city.json asset and stores it on AppDroid as a
 * CityPickBean. doInBackground reads the file through getJson and parses it with Gson into a list
 * of province CityBeans. It then builds two index-aligned nested lists from them and returns an
 * InfoResult with code "0" as the task result.
 */
package com.zenvevel.motorfans.logic;

import android.content.Context;
import android.content.res.AssetManager;

import com.zenvevel.motorfans.AppDroid;
import com.zenvevel.motorfans.base.framework.InfoResult;
import com.zenvevel.motorfans.logic.vo.CityBean;
import com.zenvevel.motorfans.logic.vo.CityPickBean;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import library.common.framework.task.Task;
import library.common.util.ParameterizedTypeImpl;

public class CityTask extends Task {

    public CityTask(int id, Object notifyObject) {
        super(id, notifyObject);
    }

    @Override
    public Object doInBackground() {
        String cityData = getJson(AppDroid.getInstance().getApplicationContext(), "city.json");
        Gson gson = new Gson();
        // ParameterizedTypeImpl describes List<CityBean>, so Gson fills real CityBean objects
        // instead of generic maps.
        List<CityBean> provinceList = gson.fromJson(cityData, new ParameterizedTypeImpl(new Type[]{CityBean.class}, null, List.class));
        List<List<CityBean>> cityList = new ArrayList<>();
        List<List<List<CityBean>>> areaListParent = new ArrayList<>();

        // cityList.get(p) holds province p's cities and areaListParent.get(p).get(c) holds city
        // c's areas, so a picker can index all three with the same p and c. Example: a province
        // with cities A (3 areas) and B (none) adds [A, B] and [[a1, a2, a3], []].
        for (int provinceIdx = 0; provinceIdx < provinceList.size(); provinceIdx++) {
            List<CityBean> cityListSub = new ArrayList<>();
            List<List<CityBean>> cityListAreaList = new ArrayList<>();
            for (int cityIdx = 0; cityIdx < provinceList.get(provinceIdx).getCityList().size(); cityIdx++) {
                CityBean cityBean = provinceList.get(provinceIdx).getCityList().get(cityIdx);
                cityListSub.add(cityBean);
                List<CityBean> cityListArea = new ArrayList<>();
                for (int areaIdx = 0; areaIdx < cityBean.getAreaList().size(); areaIdx++) {
                    // Areas are copied into a new list, so later changes to cityListArea do not
                    // touch the parsed bean's list.
                    cityListArea.add(cityBean.getAreaList().get(areaIdx));
                }
                cityListAreaList.add(cityListArea);
            }
            cityList.add(cityListSub);
            areaListParent.add(cityListAreaList);
        }

        CityPickBean cityPickBean = new CityPickBean(provinceList, cityList, areaListParent);
        // Stored before the result is returned, so whoever handles the task's result can read the
        // bean from AppDroid.
        AppDroid.getInstance().setCityPickBean(cityPickBean);

        InfoResult result = new InfoResult();
        result.setCode("0");
        return result;
    }

    /**
     * 从assets目录下读取json数据
     *
     * @param context
     * @param fileName
     * @return
     */
    String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        // try-with-resources closes the reader and the asset stream even when reading fails.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined with no separator; JSON does not need the line breaks.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On an IOException the error is only printed, and whatever was read so far is
            // returned: an empty string if the open failed.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}

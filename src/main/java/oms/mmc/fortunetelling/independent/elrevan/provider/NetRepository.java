/*
 * Fetches video data for a person by name, birthday, gender and year through an OkGo GET request
 * to a path resolved by UrlUtil, and relays the outcome to the caller's callback.
 */
package oms.mmc.fortunetelling.independent.elrevan.provider;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;

import oms.mmc.elrevan.model.ZwzVideoDataModel;

import net.melsatia.JsonCallback;

import com.lzy.okgo.OkGo;

import api.UrlUtil;

import com.lzy.okgo.model.Response;

public class NetRepository {
	public static void getVideoInfo(String name, String birthday, int gender, String year, final JsonCallback<ZwzVideoDataModel> callback){
		String url = UrlUtil.getUrl("/algorithm/v2/elrevan/zwz");
		HttpParams httpParams = new HttpParams();
		httpParams.put("name",name);
		httpParams.put("birthday",birthday);
		httpParams.put("gender",gender);
		httpParams.put("year",year);

		GetRequest<ZwzVideoDataModel> zwzVideoData = OkGo.<ZwzVideoDataModel>get(url)
					.params(httpParams);
		// callback is called from onSuccess and onError here.
		zwzVideoData.execute(new JsonCallback<ZwzVideoDataModel>() {
			@Override
			public void onSuccess(Response<ZwzVideoDataModel> response) {
				callback.onSuccess(response);
			}

			@Override
			public void onError(Response<ZwzVideoDataModel> response) {
				callback.onError(response);
			}
		});

	}
}

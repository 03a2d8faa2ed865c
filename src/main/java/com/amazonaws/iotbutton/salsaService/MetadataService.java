/*
 * Retrofit interface that reads metadata.json relative to the endpoint given to the factory.
 */
package com.amazonaws.iotbutton.salsaService;

import com.amazonaws.iotbutton.salsaService.model.metadata.Metadata;

import retrofit2.http.GET;
import retrofit2.Call;

public interface MetadataService {

    @GET("metadata.json")
    Call<Metadata> getMetadata();
}

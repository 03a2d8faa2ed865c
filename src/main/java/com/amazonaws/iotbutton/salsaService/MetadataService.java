package com.amazonaws.iotbutton.salsaService;

import com.amazonaws.iotbutton.salsaService.model.metadata.Metadata;

import e.b.f;
import e.b_2;

public interface MetadataService {

    /**
     * Resolved against the endpoint plus "/", so the file sits directly under it.
     */
    @f(a = "metadata.json")
    b_2<Metadata> getMetadata();
}

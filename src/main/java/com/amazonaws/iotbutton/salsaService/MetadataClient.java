/*
 * Loads the metadata document through a factory-built service that needs no sign-in cookie, and
 * wraps the call in ObservableAdapter.from, so it runs on the io scheduler when subscribed.
 */
package com.amazonaws.iotbutton.salsaService;

import io.reactivex.Single;

import com.amazonaws.iotbutton.salsaService.model.metadata.Metadata;

public class MetadataClient {

    private MetadataService metadataService;

    public MetadataClient(final String endpoint) {
        this.metadataService = ConsoleServiceFactory.newMetadataClient(endpoint);
    }

    public Single<Metadata> getMetadata() {
        return ObservableAdapter.from(metadataService.getMetadata());
    }
}

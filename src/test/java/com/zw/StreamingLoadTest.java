/*
 * Checks how StreamingLoad.params merges the start settings. Command-line pairs override values
 * read from the property files, and the profiles.active argument picks which profile file is read;
 * the call fails when that file is absent.
 */
package com.zw;

import org.apache.flink.api.java.utils.ParameterTool;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The start's settings: streamingload.properties, then the profile's file, then --key value.
 */
public class StreamingLoadTest {

    @Test
    public void argumentsOverrideTheFilesAndChooseTheProfile() throws Exception {
        ParameterTool params = StreamingLoad.params(new String[]{"--kafka.group.id", "g1", "--data.flow.json.file", "comb.json"});
        assertEquals("g1", params.get("kafka.group.id"));
        assertEquals("comb.json", params.get("data.flow.json.file"));
        // bootstrap.servers is not given on the command line, so this value can only come from one
        // of the property files.
        assertEquals("127.0.0.1:9092", params.get("bootstrap.servers"));

        // the profile named on the command line is the one read
        try {
            StreamingLoad.params(new String[]{"--profiles.active", "nosuch"});
            fail("streamingload-nosuch.properties does not exist");
        } catch (IllegalArgumentException e) {
            assertEquals("resource streamingload-nosuch.properties not found.", e.getMessage());
        }
    }
}

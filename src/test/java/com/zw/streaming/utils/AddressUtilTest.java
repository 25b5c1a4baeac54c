/*
 * Feeds hand-written reverse-geocoding answers into AddressUtil.generatePositionInfo and checks
 * the address, city and street fields it builds. The regeocode helper renders one address entry
 * with a fixed province, city code and district, and lets each case vary the formatted address,
 * city, street number and pois. The single form takes an answer with a regeocode object plus one
 * longitude and latitude. The batch form takes a regeocodes array plus one coordinate string per
 * entry.
 */
package com.zw.streaming.utils;

import com.zw.streaming.entity.adas.PositionInfoDto;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * 逆地理编码应答解析：答复按逆地理编码接口的格式手写。
 */
public class AddressUtilTest {

    /**
     * city, streetNumber and pois are spliced in raw, so callers pass JSON literals: a quoted
     * string, [], null or an object.
     */
    private static String regeocode(String formatted, String city, String streetNumber, String pois) {
        return "{\"formatted_address\":\"" + formatted + "\",\"addressComponent\":{\"province\":\"江苏省\","
                + "\"city\":" + city + ",\"citycode\":\"025\",\"district\":\"玄武区\",\"adcode\":\"320102\","
                + "\"township\":\"新街口街道\",\"streetNumber\":" + streetNumber + "},\"pois\":" + pois + "}";
    }

    @Test
    public void streetNumberFormMovesStreetAndNumberToTheEnd() {
        // Expected result: the street and number B路5号 are cut out of the middle of 江苏省南京市B路5号A区
        // and appended after A区, followed by direction 东 and distance 23.7 truncated to 23, which
        // gives 江苏省南京市A区B路5号东23米.
        String answer = "{\"status\":\"1\",\"regeocode\":" + regeocode("江苏省南京市B路5号A区", "[]",
                "{\"street\":\"B路\",\"number\":\"5号\",\"direction\":\"东\",\"distance\":\"23.7\"}", "[]") + "}";
        PositionInfoDto dto = AddressUtil.generatePositionInfo(answer, 118.78F, 32.04F);
        assertEquals("江苏省南京市A区B路5号东23米", dto.getFormattedAddress());
        // 城市为空数组时取省份
        assertEquals("江苏省", dto.getCity());
        assertEquals("025", dto.getCityCode());
        assertEquals("B路", dto.getStreet());
        assertEquals("5号", dto.getStreetNumber());
        assertEquals(Float.valueOf(118.78F), dto.getLongitude());
    }

    @Test
    public void poiFormUsesTheFirstPoiWhenThereIsNoNumber() {
        // Street and number are the text [], which counts as no street number, so the first poi is
        // used. Its name 新街口 moves from the middle of 南京市新街口商场 to the end with 西北 and 8.2
        // truncated to 8. The second poi is ignored.
        String answer = "{\"regeocode\":" + regeocode("南京市新街口商场", "\"南京市\"",
                "{\"street\":\"[]\",\"number\":\"[]\"}",
                "[{\"name\":\"新街口\",\"direction\":\"西北\",\"distance\":\"8.2\"},{\"name\":\"别处\"}]") + "}";
        PositionInfoDto dto = AddressUtil.generatePositionInfo(answer, 1F, 2F);
        assertEquals("南京市商场新街口西北8米", dto.getFormattedAddress());
        assertEquals("南京市", dto.getCity());
    }

    @Test
    public void blankAddressAndMissingComponentsAreMarkedOrRejected() {
        String blank = "{\"regeocode\":" + regeocode("", "\"南京市\"", "{\"number\":\"1号\"}", "[]") + "}";
        // An empty formatted_address becomes the 未定位: marker rather than null. The next two calls
        // return null when regeocode or addressComponent is an array instead of an object.
        assertEquals("未定位:", AddressUtil.generatePositionInfo(blank, 1F, 2F).getFormattedAddress());
        assertNull(AddressUtil.generatePositionInfo("{\"regeocode\":[]}", 1F, 2F));
        assertNull(AddressUtil.generatePositionInfo(
                "{\"regeocode\":{\"formatted_address\":\"x\",\"addressComponent\":[]}}", 1F, 2F));
    }

    @Test
    public void batchFormKeepsOneEntryPerAddressAndDropsAllOnAnArrayComponent() {
        String answer = "{\"regeocodes\":[" + regeocode("A区B路5号", "\"南京市\"",
                "{\"street\":\"B路\",\"number\":\"5号\"}", "[]") + ","
                + regeocode("C区", "\"苏州市\"", "null", "[]") + "]}";
        // One coordinate string per entry. The second entry has a null streetNumber and keeps its
        // address unchanged, and its longitude is pinned as null.
        List<PositionInfoDto> list = AddressUtil.generatePositionInfo(answer, Arrays.asList("1,2", "3,4"));
        assertEquals(2, list.size());
        assertEquals("A区B路5号", list.get(0).getFormattedAddress());
        assertEquals("C区", list.get(1).getFormattedAddress());
        assertEquals("苏州市", list.get(1).getCity());
        assertNull(list.get(1).getLongitude());

        String arrayComponent = "{\"regeocodes\":[{\"formatted_address\":\"x\",\"addressComponent\":[]}]}";
        // One array addressComponent makes the whole batch null, not just that entry, while an
        // answer without regeocodes gives an empty list.
        assertNull(AddressUtil.generatePositionInfo(arrayComponent, Arrays.asList("1,2")));
        assertEquals(0, AddressUtil.generatePositionInfo("{}", Arrays.asList("1,2")).size());
    }
}

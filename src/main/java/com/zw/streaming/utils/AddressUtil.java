/*
 * Wraps a reverse-geocoding web service. init stores the key and enable flag and builds one shared
 * pooled HTTP client. The getFormattedAddress overloads build single or batch request URLs and
 * fetch the raw JSON text through getAddress, and the generatePositionInfo overloads parse that
 * text into PositionInfoDto objects. Every request method returns null while the key is blank or
 * the flag is off, so init must run before any lookup. getDetailedFormattedAddress builds the
 * display address by moving the street and number, or the nearest point of interest, to the end
 * and appending direction and distance, while getMaxSpeed sends three synthetic track points to a
 * separate road-matching endpoint.
 */
package com.zw.streaming.utils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.zw.streaming.entity.AddressInfo;
import com.zw.streaming.entity.adas.PositionInfoDto;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddressUtil {

    private static Logger log = LoggerFactory.getLogger(AddressUtil.class);

    /**
     * Service key placed in every request URL; assigned only by init, so a non-blank value also
     * means httpClient has been built.
     */
    private static String KEY;

    /**
     * Enable switch checked together with KEY by every request method; starts false, so lookups
     * stay off until init enables them.
     */
    private static Boolean FLAG = Boolean.FALSE;

    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Pooled client shared by all getAddress calls, allowing at most 100 connections per route and
     * 500 in total.
     */
    private static CloseableHttpClient httpClient;

    /**
     * Each call overwrites the key and flag, but the client is built only on the first call, so
     * later calls cannot change its headers or pool limits.
     */
    public static void init(String key, Boolean flag) {
        KEY = key;
        FLAG = flag;
        if (httpClient == null) {
            ArrayList<BasicHeader> headers = Lists.newArrayList(new BasicHeader("Content-Type", "application/json"),
                    new BasicHeader("Connection", "keep-alive"),
                    new BasicHeader("Accept-Encoding", "gzip"),
                    new BasicHeader("Accept-Charset", "utf-8"));
            httpClient = HttpClients.custom().setDefaultHeaders(headers).setMaxConnPerRoute(100).setMaxConnTotal(500).build();
        }
    }

    /**
     * Single-point lookup: x and y are placed as "x,y" in the location parameter, so x must be the
     * longitude; returns the unescaped response text, or null when disabled or the request fails.
     */
    public static String getFormattedAddress(String x, String y) throws Exception {
        if (!StringUtils.isBlank(KEY) && FLAG) {
            String urlNotGo = "http://restapi.amap.com/v3/geocode/regeo?" +
                    "key=" + KEY +
                    "&location=" + x + "," + y +
                    "&radius=1000" +
                    "&extensions=all";
            return getAddress(urlNotGo);
        }
        return null;
    }

    /**
     * Each entry is split with a regular expression, so separators such as "." or "|" must be
     * escaped. For example, ["116.1_39.2","116.3_39.4"] split on "_" becomes
     * "location=116.1,39.2%7C116.3,39.4" ("|" encoded). An entry without the separator throws, and an empty list
     * sends "location=" with no points.
     */
    public static String getFormattedAddress(List<String> address, String regex) throws Exception {
        // The same guard as the single-point lookup; when it fails the list is never read.
        if (!StringUtils.isBlank(KEY) && FLAG) {
            StringBuilder addressBatch = new StringBuilder("location=");
            for (int i = 0; i < address.size(); i++) {
                String[] xy = address.get(i).split(regex);
                // The last point gets no trailing separator, so three points give
                // "a,b%7Cc,d%7Ce,f".
                if (i != address.size() - 1) {
                    addressBatch.append(xy[0]).append(",").append(xy[1]).append("%7C");
                } else {
                    addressBatch.append(xy[0]).append(",").append(xy[1]);
                }
            }

            // batch=true makes the service answer with a "regeocodes" array that has one entry per
            // point, in request order, which the list form of generatePositionInfo reads by index.
            String urlNotGo = "http://restapi.amap.com/v3/geocode/regeo?" +
                    "key=" + KEY +
                    "&radius=1000" +
                    "&extensions=all" +
                    "&batch=true" +
                    "&" + addressBatch;
            return getAddress(urlNotGo);
        }
        return null;
    }

    /**
     * Returns the body only for HTTP 200; any other status, or an IOException that is logged,
     * gives null, and other exceptions propagate to the caller.
     */
    private static String getAddress(String urlNotGo) throws Exception {
        HttpGet httpGet = new HttpGet(urlNotGo);
        try (CloseableHttpResponse response = httpClient.execute(httpGet)) {
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                HttpEntity responseEntity = response.getEntity();
                String result = EntityUtils.toString(responseEntity, "utf-8");
                return StringEscapeUtils.unescapeJava(result);
            }
        } catch (IOException e) {
            log.info("读取数据失败",e);
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
    }
    
    /**
     * Builds a three-point track at one position for a road-matching request and returns the raw
     * response text; on any error it logs and returns whatever was read, which may be an empty
     * string, and it returns null only when disabled.
     */
    public static String getMaxSpeed(AddressInfo addressInfo) {
        if (!StringUtils.isBlank(KEY) && FLAG) {
            // Two extra points are made by raising the latitude by 1 and by 2 in its last digit, so
            // "30.123457" gives "30.123458" and "30.123459", and "30.123459" gives "30.123460".
            String location1 = addressInfo.getLongitude() + "," + addressInfo.getLatitude();
            BigDecimal latitude = new BigDecimal(addressInfo.getLatitude());
            String location2 = addressInfo.getLongitude() + "," + latitude.add(latitude.ulp());
            String location3 = addressInfo.getLongitude() + "," + latitude.add(latitude.ulp()).add(latitude.ulp());
            String locations = location1 + "|" + location2 + "|" + location3;

            String baseTime = addressInfo.getTime();
            // The time is parsed as an int, so a non-numeric time throws NumberFormatException;
            // for example, time "1000" gives the series "1000,1030,1060".
            String time2 = String.valueOf(Integer.parseInt(addressInfo.getTime()) + 30);
            String time3 = String.valueOf(Integer.parseInt(addressInfo.getTime()) + 60);
            String time = baseTime + "," + time2 + "," + time3;

            // Direction and speed are repeated once per point, because each list must have the
            // same length as the locations list.
            String direction = addressInfo.getDirection() + "," + addressInfo.getDirection() + "," + addressInfo.getDirection();
            String speed = addressInfo.getSpeed() + "," + addressInfo.getSpeed() + "," + addressInfo.getSpeed();

            String urlNotGo = "http://restapi.amap.com/v3/autograsp?" +
                    "carid=b2b6" + addressInfo.getDeivceNum() +
                    "&locations=" + locations +
                    "&time=" + time +
                    "&direction=" + direction +
                    "&speed=" + speed +
                    "&output=json&key=" + KEY;
            StringBuilder res = new StringBuilder();
            BufferedReader in = null;
            try {
                URL url = new URL(urlNotGo);
                // Uses its own URL connection with 2-second connect and read timeouts, not the
                // shared pooled client.
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("GET");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setConnectTimeout(2000);
                conn.setReadTimeout(2000);
                in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));

                String line;
                while ((line = in.readLine()) != null) {
                    res.append(line).append("\n");
                }
            } catch (Exception e) {
                log.error("逆地址编码异常" + e);
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    log.error("流关闭异常" + e);
                }
            }

            // Each line read ends with a newline, so a one-line body comes back with a trailing
            // "\n".
            return res.toString();
        }
        return null;
    }

    /**
     * Parses a single-point response into a DTO stamped with the given coordinates; returns null
     * when "regeocode" is not a JSON object or "addressComponent" is an array.
     */
    public static PositionInfoDto generatePositionInfo(String address,Float longitude,Float latitude){
        PositionInfoDto positionInfoDto = new PositionInfoDto();

        Object regeocodeObj = JSONObject.parseObject(address).get("regeocode");
        if (!(regeocodeObj instanceof JSONObject)) return null;

        JSONObject regeocode = (JSONObject) regeocodeObj;

        address = regeocode.getString("formatted_address");
        // The service sends an empty array or object in place of a missing value, so the text "[]"
        // or "{}" is treated as no address.
        if (StringUtils.equals(address,"[]") || StringUtils.equals(address,"{}"))address=null;

        Object obj = regeocode.get("addressComponent");
        if (obj instanceof JSONArray)return null;

        JSONObject addressComponent = (JSONObject)obj;

        String province = addressComponent.getString("province");
        String city = addressComponent.getString("city");

        // When the city is empty the province is used instead, and null is used if that is empty
        // too.
        if (StringUtils.equals(city,"[]") || StringUtils.equals(city,"{}")){
            city = addressComponent.getString("province");
            if (StringUtils.equals(city,"[]") || StringUtils.equals(city,"{}"))city=null;
        }
        String cityCode = addressComponent.getString("citycode");
        String district = addressComponent.getString("district");
        String adCode = addressComponent.getString("adcode");
        String township = addressComponent.getString("township");

        JSONObject streetNumber = addressComponent.getJSONObject("streetNumber");
        String street = null,number = null;
        if(streetNumber != null){
            street = streetNumber.getString("street");
            number = streetNumber.getString("number");
        }

        positionInfoDto.setProvince(province);
        // Receives the cleaned address and the raw streetNumber object, which may be null.
        positionInfoDto.setFormattedAddress(getDetailedFormattedAddress(address, streetNumber, regeocode));
        positionInfoDto.setCity(city);
        positionInfoDto.setCityCode(cityCode);
        positionInfoDto.setDistrict(district);
        positionInfoDto.setAdcode(adCode);
        positionInfoDto.setTownship(township);
        positionInfoDto.setStreet(street);
        positionInfoDto.setStreetNumber(number);
        positionInfoDto.setLongitude(longitude);
        positionInfoDto.setLatitude(latitude);
        return positionInfoDto;
    }

    /**
     * Builds one DTO per entry of realAddress, of which only the size is used, matched by index to
     * the "regeocodes" array; a null entry leaves an empty DTO in place. Coordinates are not set
     * on these DTOs.
     */
    public static List<PositionInfoDto> generatePositionInfo(String address,List<String> realAddress){
        List<PositionInfoDto> list = Lists.newLinkedList();
        JSONObject jsonb = JSONObject.parseObject(address);
        // A blank or empty response gives an empty list, not null.
        if (jsonb == null || jsonb.size() == 0) return list;
        
        JSONArray array = jsonb.getJSONArray("regeocodes");
        if (array == null || array.size() == 0) return list;
        for (int i = 0; i < realAddress.size(); i++) {
            PositionInfoDto positionInfoDto = new PositionInfoDto();
            list.add(positionInfoDto);
            Object o = array.get(i);
            if (o == null)continue;
            JSONObject regeocode = (JSONObject)o;

            address = regeocode.getString("formatted_address");
            if (StringUtils.equals(address,"[]") || StringUtils.equals(address,"{}"))address=null;

            Object obj = regeocode.get("addressComponent");
            // A single entry whose addressComponent is an array discards the whole list and
            // returns null.
            if (obj instanceof JSONArray)return null;

            JSONObject addressComponent = (JSONObject)obj;

            String province = addressComponent.getString("province");
            String city = addressComponent.getString("city");

            if (StringUtils.equals(city,"[]") || StringUtils.equals(city,"{}")){
                city = addressComponent.getString("province");
                if (StringUtils.equals(city,"[]") || StringUtils.equals(city,"{}"))city=null;
            }
            String cityCode = addressComponent.getString("citycode");
            String district = addressComponent.getString("district");
            String adCode = addressComponent.getString("adcode");
            String township = addressComponent.getString("township");

            JSONObject streetNumber = addressComponent.getJSONObject("streetNumber");
            String street = null,number = null;
            if(streetNumber != null){
                street = streetNumber.getString("street");
                number = streetNumber.getString("number");
            }
            positionInfoDto.setProvince(province);
            positionInfoDto.setFormattedAddress(getDetailedFormattedAddress(address, streetNumber, regeocode));
            positionInfoDto.setCity(city);
            positionInfoDto.setCityCode(cityCode);
            positionInfoDto.setDistrict(district);
            positionInfoDto.setAdcode(adCode);
            positionInfoDto.setTownship(township);
            positionInfoDto.setStreet(street);
            positionInfoDto.setStreetNumber(number);
        }
        return list;
    }

    /**
     * Chooses the address format: a blank address gives a fixed placeholder, a missing
     * streetNumber gives the address unchanged, a usable number selects the street-number form,
     * and anything else falls back to the first point of interest.
     */
    private static String getDetailedFormattedAddress(String formattedAddress, JSONObject streetInfo, JSONObject regeocode) {
        if (StringUtils.isBlank(formattedAddress)){
            return "未定位:";
        }

        if (Objects.isNull(streetInfo)){
            return formattedAddress;
        }

        String number = streetInfo.getString("number");

        if (StringUtils.isNotBlank(number) && !"[]".equals(number) && !"{}".equals(number)) {
            return parseStreetNumber(formattedAddress, streetInfo);
        } else {
            return parsePOIs(formattedAddress, regeocode);
        }
    }

    /**
     * Removes every occurrence of the street and number from the address, then appends them, the
     * direction and the distance truncated to whole metres. Example: address
     * "CityDistrictMainSt8", street "MainSt", number "8", direction "East", distance "42.9" gives
     * "CityDistrict" + "MainSt8" + "East" + "42" followed by the metre character.
     */
    private static String parseStreetNumber(String formattedAddress, JSONObject streetInfo) {
        StringBuilder streetNumInfo = new StringBuilder();

        String street = streetInfo.getString("street");
        if (StringUtils.isNotBlank(street) && !"[]".equals(street) && !"{}".equals(street)) {
            // replace removes all matches, not just the last one, so a number such as "8" also
            // drops any other "8" in the address text.
            formattedAddress = formattedAddress.replace(street, "");
            streetNumInfo.append(street);
        }
        String number = streetInfo.getString("number");
        if (StringUtils.isNotBlank(number) && !"[]".equals(number) && !"{}".equals(number)) {
            formattedAddress = formattedAddress.replace(number, "");
            streetNumInfo.append(number);
        }

        StringBuilder detailedFormattedAddress = new StringBuilder();
        detailedFormattedAddress.append(formattedAddress);
        detailedFormattedAddress.append(streetNumInfo);

        String direction = streetInfo.getString("direction");
        if (StringUtils.isNotBlank(direction) && !"[]".equals(direction) && !"{}".equals(direction)) {
            detailedFormattedAddress.append(direction);
        }

        String distance = streetInfo.getString("distance");
        if (StringUtils.isNotBlank(distance) && !"[]".equals(distance) && !"{}".equals(distance)) {
            try {
                Double distanceDouble = Double.parseDouble(distance);
                // intValue truncates toward zero, so "42.9" becomes 42; a distance that cannot be
                // parsed is skipped without error.
                detailedFormattedAddress.append(distanceDouble.intValue()).append("米");
            } catch (NumberFormatException e) {
            }
        }
        return detailedFormattedAddress.toString();
    }

    /**
     * Same layout as the street-number form, but uses the name, direction and distance of the
     * first entry in "pois", which the caller assumes is the nearest point of interest.
     */
    private static String parsePOIs(String formattedAddress, JSONObject regeocode) {
        JSONArray poiArray = regeocode.getJSONArray("pois");
        // An empty list returns the address unchanged, with no direction or distance.
        if (poiArray.isEmpty()) return formattedAddress;

        JSONObject poi = poiArray.getJSONObject(0);
        StringBuilder streetNumInfo = new StringBuilder();
        String name = poi.getString("name");

        if (StringUtils.isNotBlank(name) && !"[]".equals(name) && !"{}".equals(name)) {
            formattedAddress = formattedAddress.replace(name, "");
            streetNumInfo.append(name);
        }

        StringBuilder detailedFormattedAddress = new StringBuilder();
        detailedFormattedAddress.append(formattedAddress);
        detailedFormattedAddress.append(streetNumInfo);

        String direction = poi.getString("direction");
        if (StringUtils.isNotBlank(direction) && !"[]".equals(direction) && !"{}".equals(direction)) {
            detailedFormattedAddress.append(direction);
        }

        String distance = poi.getString("distance");
        if (StringUtils.isNotBlank(distance) && !"[]".equals(distance) && !"{}".equals(distance)) {
            try {
                Double distanceDouble = Double.parseDouble(distance);
                detailedFormattedAddress.append(distanceDouble.intValue()).append("米");
            } catch (NumberFormatException e) {
            }
        }
        return detailedFormattedAddress.toString();
    }

}

/*
 * Holds one product record as an ActiveAndroid Model and converts it to and from the JSON objects
 * found in product list replies. fromJson copies each flat key into the matching field. It then
 * builds the four nested lists by handing each array element to that element type's own fromJson,
 * and toJson writes the same fields and lists back out. Both methods use the same key names,
 * except that products_id is read from and written to the key id. Productsdate.fromJson creates
 * and fills one instance per element of a page's content array.
 */
package com.velreno.zxc.customer.mymodel;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//产品信息
@Table(name = "Products")
public class Products extends Model {
    /**
     * Named products_id, not id, yet fromJson and toJson both map it to the JSON key id.
     */
    @Column(name = "products_id")
    public String products_id;//产品id
    @Column(name = "sn")
    public String sn;
    @Column(name = "fullName")
    public String fullName;
    @Column(name = "shortName")
    public String shortName;
    @Column(name = "nameMemo")
    public String nameMemo;
    /**
     * Boxed Double, unlike the primitive counters below. After fromJson it holds NaN rather than
     * null for an absent key, because optDouble returns NaN. It stays null only on an instance
     * that was never filled, and toJson then leaves price out, since put with a null value drops
     * the key.
     */
    @Column(name = "price")
    public Double price;
    @Column(name = "marketPrice")
    public Double marketPrice;
    @Column(name = "image")
    public String image;
    @Column(name = "unit")
    public String unit;
    @Column(name = "weight")
    public String weight;
    @Column(name = "point")
    public String point;
    @Column(name = "isMarketable")
    public String isMarketable;
    /**
     * The four flags are false on a new instance and also when fromJson finds an absent or
     * unreadable key, so false cannot be told apart from missing.
     */
    @Column(name = "isList")
    public boolean isList;
    @Column(name = "isTop")
    public boolean isTop;
    @Column(name = "isGift")
    public boolean isGift;
    @Column(name = "isBooking")
    public boolean isBooking;
    /**
     * Both booking dates are read with optLong, so an absent key gives 0 rather than an error.
     */
    @Column(name = "bookBeginDate")
    public long bookBeginDate;
    @Column(name = "bookEndDate")
    public long bookEndDate;
    @Column(name = "introduction")
    public String introduction;
    @Column(name = "memo")
    public String memo;
    @Column(name = "keyword")
    public String keyword;
    @Column(name = "seoTitle")
    public String seoTitle;
    @Column(name = "seoKeywords")
    public String seoKeywords;
    @Column(name = "seoDescription")
    public String seoDescription;
    /**
     * The score, hit and sales counters are primitive doubles; after fromJson an absent key leaves
     * NaN in them.
     */
    @Column(name = "score")
    public double score;
    @Column(name = "totalScore")
    public double totalScore;
    @Column(name = "scoreCount")
    public double scoreCount;
    @Column(name = "hits")
    public double hits;
    @Column(name = "weekHits")
    public double weekHits;
    @Column(name = "monthHits")
    public double monthHits;
    @Column(name = "sales")
    public double sales;
    @Column(name = "weekSales")
    public double weekSales;
    @Column(name = "monthSales")
    public double monthSales;
    /**
     * The four hit and sales date fields are kept as text exactly as received; nothing here parses
     * them.
     */
    @Column(name = "weekHitsDate")
    public String weekHitsDate;
    @Column(name = "monthHitsDate")
    public String monthHitsDate;
    @Column(name = "weekSalesDate")
    public String weekSalesDate;
    @Column(name = "monthSalesDate")
    public String monthSalesDate;
    /**
     * attributeValue0 to attributeValue19 are twenty text slots copied one-to-one under keys of
     * the same name. Adding a slot needs a column here, a line in fromJson and a line in toJson.
     */
    @Column(name = "attributeValue0")
    public String attributeValue0;
    @Column(name = "attributeValue1")
    public String attributeValue1;
    @Column(name = "attributeValue2")
    public String attributeValue2;
    @Column(name = "attributeValue3")
    public String attributeValue3;
    @Column(name = "attributeValue4")
    public String attributeValue4;
    @Column(name = "attributeValue5")
    public String attributeValue5;
    @Column(name = "attributeValue6")
    public String attributeValue6;
    @Column(name = "attributeValue7")
    public String attributeValue7;
    @Column(name = "attributeValue8")
    public String attributeValue8;
    @Column(name = "attributeValue9")
    public String attributeValue9;
    @Column(name = "attributeValue10")
    public String attributeValue10;
    @Column(name = "attributeValue11")
    public String attributeValue11;
    @Column(name = "attributeValue12")
    public String attributeValue12;
    @Column(name = "attributeValue13")
    public String attributeValue13;
    @Column(name = "attributeValue14")
    public String attributeValue14;
    @Column(name = "attributeValue15")
    public String attributeValue15;
    @Column(name = "attributeValue16")
    public String attributeValue16;
    @Column(name = "attributeValue17")
    public String attributeValue17;
    @Column(name = "attributeValue18")
    public String attributeValue18;
    @Column(name = "attributeValue19")
    public String attributeValue19;
    public String name;
    @Column(name = "path")
    public String path;
    @Column(name = "thumbnail")
    public String thumbnail;
    @Column(name = "consultationCount")
    public double consultationCount;
    @Column(name = "consultationLast")
    public String consultationLast;
    /**
     * The four list fields start empty and fromJson only ever appends to them. Calling fromJson
     * twice on one instance therefore doubles their entries, while the flat fields are simply
     * overwritten.
     */
    @Column(name = "productImages")
    public ArrayList<ProductImages> productImages = new ArrayList<ProductImages>();
    @Column(name = "siblings")
    public ArrayList<Siblings> siblings = new ArrayList<Siblings>();
    @Column(name = "specificationValues")
    public ArrayList<SpecificationValues> specificationValues = new ArrayList<SpecificationValues>();
    @Column(name = "specifications")
    public ArrayList<Specifications> specifications = new ArrayList<Specifications>();

    /**
     * Does nothing when given null. optString turns an absent key into an empty string, optBoolean
     * into false, optLong into 0 and optDouble into NaN, so no flat field raises an error. Only
     * the nested arrays can throw: when an element is not a JSON object, or when an element's own
     * fromJson throws.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {

            // The server key id goes into products_id; every other flat key matches its field name
            // exactly.
            this.products_id = jsonObject.optString("id");
            this.sn = jsonObject.optString("sn");
            this.fullName = jsonObject.optString("fullName");
            this.shortName = jsonObject.optString("shortName");
            this.nameMemo = jsonObject.optString("nameMemo");
            this.price = jsonObject.optDouble("price");
            this.marketPrice = jsonObject.optDouble("marketPrice");
            this.image = jsonObject.optString("image");
            this.unit = jsonObject.optString("unit");
            this.weight = jsonObject.optString("weight");
            this.point = jsonObject.optString("point");
            this.isMarketable = jsonObject.optString("isMarketable");
            this.isList = jsonObject.optBoolean("isList");
            this.isTop = jsonObject.optBoolean("isTop");
            this.isGift = jsonObject.optBoolean("isGift");
            this.isBooking = jsonObject.optBoolean("isBooking");
            this.bookBeginDate = jsonObject.optLong("bookBeginDate");
            this.bookEndDate = jsonObject.optLong("bookEndDate");
            this.introduction = jsonObject.optString("introduction");
            this.memo = jsonObject.optString("memo");
            this.keyword = jsonObject.optString("keyword");
            this.seoTitle = jsonObject.optString("seoTitle");
            this.seoKeywords = jsonObject.optString("seoKeywords");
            this.seoDescription = jsonObject.optString("seoDescription");
            this.score = jsonObject.optDouble("score");
            this.totalScore = jsonObject.optDouble("totalScore");
            this.scoreCount = jsonObject.optDouble("scoreCount");
            this.hits = jsonObject.optDouble("hits");
            this.weekHits = jsonObject.optDouble("weekHits");
            this.monthHits = jsonObject.optDouble("monthHits");
            this.sales = jsonObject.optDouble("sales");
            this.weekSales = jsonObject.optDouble("weekSales");
            this.monthSales = jsonObject.optDouble("monthSales");
            this.weekHitsDate = jsonObject.optString("weekHitsDate");
            this.monthHitsDate = jsonObject.optString("monthHitsDate");
            this.weekSalesDate = jsonObject.optString("weekSalesDate");
            this.monthSalesDate = jsonObject.optString("monthSalesDate");
            this.attributeValue0 = jsonObject.optString("attributeValue0");
            this.attributeValue1 = jsonObject.optString("attributeValue1");
            this.attributeValue2 = jsonObject.optString("attributeValue2");
            this.attributeValue3 = jsonObject.optString("attributeValue3");
            this.attributeValue4 = jsonObject.optString("attributeValue4");
            this.attributeValue5 = jsonObject.optString("attributeValue5");
            this.attributeValue6 = jsonObject.optString("attributeValue6");
            this.attributeValue7 = jsonObject.optString("attributeValue7");
            this.attributeValue8 = jsonObject.optString("attributeValue8");
            this.attributeValue9 = jsonObject.optString("attributeValue9");
            this.attributeValue10 = jsonObject.optString("attributeValue10");
            this.attributeValue11 = jsonObject.optString("attributeValue11");
            this.attributeValue12 = jsonObject.optString("attributeValue12");
            this.attributeValue13 = jsonObject.optString("attributeValue13");
            this.attributeValue14 = jsonObject.optString("attributeValue14");
            this.attributeValue15 = jsonObject.optString("attributeValue15");
            this.attributeValue16 = jsonObject.optString("attributeValue16");
            this.attributeValue17 = jsonObject.optString("attributeValue17");
            this.attributeValue18 = jsonObject.optString("attributeValue18");
            this.attributeValue19 = jsonObject.optString("attributeValue19");
            this.name = jsonObject.optString("name");
            this.path = jsonObject.optString("path");
            this.thumbnail = jsonObject.optString("thumbnail");
            this.consultationCount = jsonObject.optDouble("consultationCount");
            this.consultationLast = jsonObject.optString("consultationLast");


            // optJSONArray returns null both for an absent key and for a value that is not an
            // array, so either case skips the loop and leaves the list as it was.
            JSONArray subItemArray = jsonObject.optJSONArray("specifications");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException for an element that is not an object.
                    // That ends fromJson partway, with the flat fields and any earlier lists
                    // already filled.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    Specifications subItem = new Specifications();
                    subItem.fromJson(subItemObject);
                    this.specifications.add(subItem);
                }
            }
            // The same local is reused for each array. Each optJSONArray call replaces it, so a
            // missing key cannot leave the previous array in place.
            subItemArray = jsonObject.optJSONArray("specificationValues");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    SpecificationValues subItem = new SpecificationValues();
                    subItem.fromJson(subItemObject);
                    this.specificationValues.add(subItem);
                }
            }
            subItemArray = jsonObject.optJSONArray("siblings");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    Siblings subItem = new Siblings();
                    subItem.fromJson(subItemObject);
                    this.siblings.add(subItem);
                }
            }
            subItemArray = jsonObject.optJSONArray("productImages");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    ProductImages subItem = new ProductImages();
                    subItem.fromJson(subItemObject);
                    this.productImages.add(subItem);
                }
            }
        }
    }

    /**
     * Builds a fresh JSONObject on each call. Null string fields are left out, because put with a
     * null value removes the key, while booleans and longs are always written. A double holding
     * NaN, as fromJson leaves for an absent numeric key, makes put throw JSONException. Output is
     * therefore produced only for records whose numeric keys were all present.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        JSONObject itemJSONObject;
        localItemObject.put("id", this.products_id);
        localItemObject.put("sn", this.sn);
        localItemObject.put("fullName", this.fullName);
        localItemObject.put("shortName", this.shortName);
        localItemObject.put("nameMemo", this.nameMemo);
        localItemObject.put("price", this.price);
        localItemObject.put("marketPrice", this.marketPrice);
        localItemObject.put("image", this.image);
        localItemObject.put("unit", this.unit);
        localItemObject.put("weight", this.weight);
        localItemObject.put("point", this.point);
        localItemObject.put("isMarketable", this.isMarketable);
        localItemObject.put("isList", this.isList);
        localItemObject.put("isTop", this.isTop);
        localItemObject.put("isGift", this.isGift);
        localItemObject.put("isBooking", this.isBooking);
        localItemObject.put("bookBeginDate", this.bookBeginDate);
        localItemObject.put("bookEndDate", this.bookEndDate);
        localItemObject.put("introduction", this.introduction);
        localItemObject.put("memo", this.memo);
        localItemObject.put("keyword", this.keyword);
        localItemObject.put("seoTitle", this.seoTitle);
        localItemObject.put("seoKeywords", this.seoKeywords);
        localItemObject.put("seoDescription", this.seoDescription);
        localItemObject.put("score", this.score);
        localItemObject.put("totalScore", this.totalScore);
        localItemObject.put("scoreCount", this.scoreCount);
        localItemObject.put("hits", this.hits);
        localItemObject.put("weekHits", this.weekHits);
        localItemObject.put("monthHits", this.monthHits);
        localItemObject.put("sales", this.sales);
        localItemObject.put("weekSales", this.weekSales);
        localItemObject.put("monthSales", this.monthSales);
        localItemObject.put("weekHitsDate", this.weekHitsDate);
        localItemObject.put("monthHitsDate", this.monthHitsDate);
        localItemObject.put("weekSalesDate", this.weekSalesDate);
        localItemObject.put("monthSalesDate", this.monthSalesDate);
        localItemObject.put("attributeValue0", this.attributeValue0);
        localItemObject.put("attributeValue1", this.attributeValue1);
        localItemObject.put("attributeValue2", this.attributeValue2);
        localItemObject.put("attributeValue3", this.attributeValue3);
        localItemObject.put("attributeValue4", this.attributeValue4);
        localItemObject.put("attributeValue5", this.attributeValue5);
        localItemObject.put("attributeValue6", this.attributeValue6);
        localItemObject.put("attributeValue7", this.attributeValue7);
        localItemObject.put("attributeValue8", this.attributeValue8);
        localItemObject.put("attributeValue9", this.attributeValue9);
        localItemObject.put("attributeValue10", this.attributeValue10);
        localItemObject.put("attributeValue11", this.attributeValue11);
        localItemObject.put("attributeValue12", this.attributeValue12);
        localItemObject.put("attributeValue13", this.attributeValue13);
        localItemObject.put("attributeValue14", this.attributeValue14);
        localItemObject.put("attributeValue15", this.attributeValue15);
        localItemObject.put("attributeValue16", this.attributeValue16);
        localItemObject.put("attributeValue17", this.attributeValue17);
        localItemObject.put("attributeValue18", this.attributeValue18);
        localItemObject.put("attributeValue19", this.attributeValue19);
        localItemObject.put("name", this.name);
        localItemObject.put("path", this.path);
        localItemObject.put("thumbnail", this.thumbnail);
        localItemObject.put("consultationCount", this.consultationCount);
        localItemObject.put("consultationLast", this.consultationLast);
        // Each nested list is written as a JSON array even when empty, so all four array keys
        // appear in the output.
        for (int i = 0; i < this.specifications.size(); i++) {
            Specifications itemData = this.specifications.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("specifications", itemJSONArray);
        // A new array is needed before each further list. put stores the array itself, so reusing
        // the previous one would add these items to the array already placed under specifications.
        itemJSONArray = new JSONArray();
        for (int i = 0; i < this.specificationValues.size(); i++) {
            SpecificationValues itemData = this.specificationValues.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("specificationValues", itemJSONArray);
        itemJSONArray = new JSONArray();
        for (int i = 0; i < this.siblings.size(); i++) {
            Siblings itemData = this.siblings.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("siblings", itemJSONArray);
        itemJSONArray = new JSONArray();
        for (int i = 0; i < this.productImages.size(); i++) {
            ProductImages itemData = this.productImages.get(i);
            itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("productImages", itemJSONArray);
        return localItemObject;
    }

}

/*
 * Carries a response whose data holds a travel subsidy setting and the city groups it applies to.
 * CommonRes supplies the shared response fields. DataBean nests two beans. TravelSubsidyBean holds
 * a type and a first, second and other city fee. TravelSubsidyDataBean holds the first and second
 * city groups. Every value is a String, so callers parse the fees and split the city groups
 * themselves.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;

public class CityRes extends CommonRes {


    /**
     * travel_subsidy : {"type":"1","travel_first_city_fee":"100","travel_second_city_fee":"200","travel_other_city_fee":"300"}
     * travel_subsidy_data : {"first_city":"北京上海","second_city":"杭州苏州南京"}
     */

    private DataBean data;

    /**
     * Null until setData is called, because the field has no initializer.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a CityRes instance.
     */
    public static class DataBean {
        /**
         * type : 1
         * travel_first_city_fee : 100
         * travel_second_city_fee : 200
         * travel_other_city_fee : 300
         */

        private TravelSubsidyBean travel_subsidy;
        /**
         * first_city : 北京上海
         * second_city : 杭州苏州南京
         */

        private TravelSubsidyDataBean travel_subsidy_data;

        public TravelSubsidyDataBean getTravel_subsidy_data() {
            return travel_subsidy_data;
        }

        public void setTravel_subsidy_data(TravelSubsidyDataBean travel_subsidy_data) {
            this.travel_subsidy_data = travel_subsidy_data;
        }

        public TravelSubsidyBean getTravel_subsidy() {
            return travel_subsidy;
        }

        public void setTravel_subsidy(TravelSubsidyBean travel_subsidy) {
            this.travel_subsidy = travel_subsidy;
        }

        /**
         * The three fees are held as text beside an unparsed type value, and none of them is
         * validated.
         */
        public static class TravelSubsidyBean {
            private String type;
            private String travel_first_city_fee;
            private String travel_second_city_fee;
            /**
             * Has no matching group in TravelSubsidyDataBean, which only carries first_city and
             * second_city.
             */
            private String travel_other_city_fee;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTravel_first_city_fee() {
                return travel_first_city_fee;
            }

            public void setTravel_first_city_fee(String travel_first_city_fee) {
                this.travel_first_city_fee = travel_first_city_fee;
            }

            public String getTravel_second_city_fee() {
                return travel_second_city_fee;
            }

            public void setTravel_second_city_fee(String travel_second_city_fee) {
                this.travel_second_city_fee = travel_second_city_fee;
            }

            public String getTravel_other_city_fee() {
                return travel_other_city_fee;
            }

            public void setTravel_other_city_fee(String travel_other_city_fee) {
                this.travel_other_city_fee = travel_other_city_fee;
            }
        }

        /**
         * Each group is a single String, and splitting it into separate cities is left to callers.
         */
        public static class TravelSubsidyDataBean {
            private String first_city;
            private String second_city;

            public String getFirst_city() {
                return first_city;
            }

            public void setFirst_city(String first_city) {
                this.first_city = first_city;
            }

            public String getSecond_city() {
                return second_city;
            }

            public void setSecond_city(String second_city) {
                this.second_city = second_city;
            }
        }
    }
}

/*
 * Carries system configuration as the data of a CommonRes response: a list of opening-screen ad
 * strings plus two groups of lookup maps, one for invoices and one for expenses. In the sample
 * payload each map keys numeric codes, written as strings, to display labels, so a code is turned
 * into text by calling get on the matching map. The maps are raw Map types, so keys and values
 * come back as Object and need casting.
 */
package com.pelnoro.coolbx.model.res;

import com.pelnoro.coolbx.model.CommonRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SystemConfigRes extends CommonRes {


    /**
     * data : {"invoice":{"type":{"0":"国内","1":"国外","2":"其他"},"cat_id":{"0":"出差","1":"交通","2":"住宿","3":"补助","4":"市内消费","5":"餐饮","6":"通讯","7":"办公","8":"业务招待","9":"其它","10":"市内交通"}},"expense":{"vehicle_type":{"1":"飞机","2":"汽车","3":"火车","4":"轮船"},"type":{"1":"出差","2":"市内","3":"日常","4":"其他","5":"市内交通"},"cat_id":{"1":"交通","2":"住宿","3":"补助","4":"市内消费","5":"餐饮","6":"通讯","7":"办公","8":"业务招待","9":"其它","10":"市内交通"}}}
     */

    private SystemConfigDataBean data;

    public SystemConfigDataBean getData() {
        return data;
    }

    public void setData(SystemConfigDataBean data) {
        this.data = data;
    }

    /**
     * Serializable, so the list and map objects put in through the setters must also be
     * serializable for writing it out to work.
     */
    public static class SystemConfigDataBean implements Serializable {
        /**
         * Starts empty, so getOpen_screen_ads is non-null unless the setter passes null.
         */
        private List<String> open_screen_ads = new ArrayList<>();

        public List<String> getOpen_screen_ads() {
            return open_screen_ads;

        }

        public void setOpen_screen_ads(List<String> open_screen_ads) {
            this.open_screen_ads = open_screen_ads;
        }

        /**
         * invoice : {"type":{"0":"国内","1":"国外","2":"其他"},"cat_id":{"0":"出差","1":"交通","2":"住宿","3":"补助","4":"市内消费","5":"餐饮","6":"通讯","7":"办公","8":"业务招待","9":"其它","10":"市内交通"}}
         * expense : {"vehicle_type":{"1":"飞机","2":"汽车","3":"火车","4":"轮船"},"type":{"1":"出差","2":"市内","3":"日常","4":"其他","5":"市内交通"},"cat_id":{"1":"交通","2":"住宿","3":"补助","4":"市内消费","5":"餐饮","6":"通讯","7":"办公","8":"业务招待","9":"其它","10":"市内交通"}}
         */

        private InvoiceBean invoice;
        private ExpenseBean expense;

        public InvoiceBean getInvoice() {
            return invoice;
        }

        public void setInvoice(InvoiceBean invoice) {
            this.invoice = invoice;
        }

        public ExpenseBean getExpense() {
            return expense;
        }

        public void setExpense(ExpenseBean expense) {
            this.expense = expense;
        }

        /**
         * item_type has no counterpart in the sample payload above and, like the other maps, stays
         * null until its setter runs.
         */
        public static class InvoiceBean implements Serializable {
            /**
             * Raw Map, so get returns Object and the caller casts it. The sample's keys are
             * strings such as "1", so a lookup with the Integer 1 would find nothing.
             */
            private Map type;
            private Map cat_id;
            private Map item_type;

            public Map getItem_type() {
                return item_type;
            }

            public void setItem_type(Map item_type) {
                this.item_type = item_type;
            }

            public Map getType() {
                return type;
            }

            public void setType(Map type) {
                this.type = type;
            }

            public Map getCat_id() {
                return cat_id;
            }

            public void setCat_id(Map cat_id) {
                this.cat_id = cat_id;
            }
        }

        /**
         * Expense lookups; in the sample the cat_id keys start at "1" while the invoice cat_id
         * keys start at "0", so the two maps are not interchangeable.
         */
        public static class ExpenseBean implements Serializable {
            private Map vehicle_type;
            private Map type;
            private Map cat_id;

            public Map getType() {
                return type;
            }

            public void setType(Map type) {
                this.type = type;
            }

            public Map getCat_id() {
                return cat_id;
            }

            public void setCat_id(Map cat_id) {
                this.cat_id = cat_id;
            }

            public Map getVehicle_type() {
                return vehicle_type;
            }

            public void setVehicle_type(Map vehicle_type) {
                this.vehicle_type = vehicle_type;
            }
        }
    }
}

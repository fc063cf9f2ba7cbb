/*
 * Maps a JSON OCR result onto a tree of Jackson-bound Lombok beans: a status message plus one card
 * whose rows each carry a coordinate string and a list of recognized characters, each with its own
 * coordinates. Jackson fills every level through the no-arg constructor and the generated setters,
 * and callers then walk down cardsinfo, card, rowitem, rowContext and charitem. Every class
 * ignores unknown JSON keys, so extra fields in a response do not fail parsing, while keys that
 * are absent leave their fields null. Every class is Serializable, so the parsed tree can also be
 * Java-serialized.
 */
package plus.hiver.module.tess4j.vo.response.netocr;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serial;
import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Netocr识别响应
 */
@NoArgsConstructor
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class NetocrResponse implements Serializable {
    /**
     * Each class in the tree uses version 1L; changing it on a class makes instances serialized
     * under the old value fail to deserialize.
     */
    @Serial
    private static final long serialVersionUID = 1L;

    /**
     * 消息
     */
    @JsonProperty("message")
    private Message message;

    /**
     * 卡片信息
     */
    @JsonProperty("cardsinfo")
    private CardsInfo cardsinfo;

    /**
     * Status is a boxed Integer, so a missing "status" key stays null rather than 0, and callers
     * must check for null before unboxing it.
     */
    @NoArgsConstructor
    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Message implements Serializable {
        @Serial
        private static final long serialVersionUID = 1L;

        /**
         * 消息状态
         */
        @JsonProperty("status")
        private Integer status;

        /**
         * 消息内容
         */
        @JsonProperty("value")
        private String value;
    }

    /**
     * Holds a single card object rather than a list, so under default mapper settings a JSON array
     * under "card" does not bind here.
     */
    @NoArgsConstructor
    @Data
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class CardsInfo implements Serializable {
        @Serial
        private static final long serialVersionUID = 1L;

        /**
         * 卡片信息
         */
        @JsonProperty("card")
        private Card card;

        @NoArgsConstructor
        @Data
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Card implements Serializable {
            @Serial
            private static final long serialVersionUID = 1L;

            /**
             * 卡片类型
             */
            @JsonProperty("type")
            private String type;

            /**
             * 行项目
             */
            private List<RowItem> rowitem;

            /**
             * One recognized row, combining its descriptions, its bounding box in rowInfo and its
             * characters in rowContext; any of these is null when its key is missing.
             */
            @NoArgsConstructor
            @Data
            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class RowItem  implements Serializable {
                @Serial
                private static final long serialVersionUID = 1L;

                /**
                 * 行描述
                 */
                @JsonProperty("rowdesc")
                private String rowdesc;
                /**
                 * 页描述
                 */
                @JsonProperty("pagedesc")
                private String pagedesc;

                /**
                 * 行信息
                 */
                @JsonProperty("rowInfo")
                private RowInfo rowInfo;

                /**
                 * 行内容
                 */
                @JsonProperty("rowContext")
                private RowContext rowContext;

                @NoArgsConstructor
                @Data
                @JsonIgnoreProperties(ignoreUnknown = true)
                public static class RowInfo     implements Serializable {
                    @Serial
                    private static final long serialVersionUID = 1L;

                    /**
                     * 坐标
                     */
                    @JsonProperty("left_top_right_bottom")
                    private String left_top_right_bottom;
                }

                /**
                 * The charitem list is null when the key is absent, so a caller needs a null check
                 * before iterating the characters of a row.
                 */
                @NoArgsConstructor
                @Data
                @JsonIgnoreProperties(ignoreUnknown = true)
                public static class RowContext   implements Serializable {
                    @Serial
                    private static final long serialVersionUID = 1L;

                    /**
                     * 字符项
                     */
                    @JsonProperty("charitem")
                    private List<CharItem> charitem;

                    /**
                     * One character, holding its recognized value, a description and its own
                     * bounding box in charInfo.
                     */
                    @NoArgsConstructor
                    @Data
                    @JsonIgnoreProperties(ignoreUnknown = true)
                    public static class CharItem   implements Serializable {
                        @Serial
                        private static final long serialVersionUID = 1L;

                        /**
                         * 字符信息
                         */
                        @JsonProperty("charInfo")
                        private CharInfo charInfo;

                        /**
                         * 字符描述
                         */
                        @JsonProperty("chardesc")
                        private String chardesc;

                        /**
                         * 字符值
                         */
                        @JsonProperty("charValue")
                        private String charValue;

                        /**
                         * Uses the same raw coordinate string shape as RowInfo, but is a separate
                         * class, so changing one does not change the other.
                         */
                        @NoArgsConstructor
                        @Data
                        @JsonIgnoreProperties(ignoreUnknown = true)
                        public static class CharInfo   implements Serializable {
                            @Serial
                            private static final long serialVersionUID = 1L;

                            /**
                             * 坐标
                             */
                            @JsonProperty("left_top_right_bottom")
                            private String left_top_right_bottom;
                        }
                    }
                }
            }
        }
    }
}

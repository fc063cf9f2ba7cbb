/*
 * Exposes two POST query endpoints under /hiver/sf that send an OrderSearchReqDto through
 * SfService with a fixed service code, plus a static health check. Both queries share one decision
 * chain: the apiResultData string of SfResponse is parsed as ApiResultData, and its succ flag
 * decides success. On failure its msg is preferred over the response's apiErrorMsg. On success the
 * client gets the unparsed JSON string, not the parsed object.
 */
package plus.hiver.module.tess4j.controller;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.HashMap;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import plus.hiver.common.annotation.PermissionTag;
import plus.hiver.common.api.Result;
import plus.hiver.common.utils.ResultUtil;
import plus.hiver.module.tess4j.api.sf.SfService;
import plus.hiver.module.tess4j.vo.dto.sf.OrderSearchReqDto;
import plus.hiver.module.tess4j.vo.response.sf.ApiResultData;
import plus.hiver.module.tess4j.vo.response.sf.SfResponse;

/**
 * 顺丰API接口集成
 */
@Slf4j
@AllArgsConstructor
@RestController
@Tag(name = "顺丰快递接口")
@PermissionTag(permission = "sf:*")
@RequestMapping("/hiver/sf")
public class SfController {

    /**
     * One SfService bean typed for OrderSearchReqDto serves both the order and the route queries.
     */
    @Resource
    private SfService<OrderSearchReqDto> sfOrderService;

    /**
     * Used only to parse the apiResultData JSON string of each reply.
     */
    @Resource
    private ObjectMapper om = new ObjectMapper();

    /**
     * 顺丰订单查询接口
     *
     * @param orderSearchReqDto 订单查询请求对象
     * @return 查询结果的Result对象
     */
    @PostMapping("/order")
    @Operation(summary = "顺丰订单查询接口")
    public Result order(@RequestBody OrderSearchReqDto orderSearchReqDto) {
        try {
            // 使用SfService调用顺丰API（单字段分别传参方式）
            SfResponse resp = sfOrderService.callSfApiSeparateFields(orderSearchReqDto, "COM_RECE_EPS_SEARCH_ORDER_RESP");

            // 检查API调用是否成功
            if (resp != null && StrUtil.isNotEmpty(resp.getApiResultData())) {
                // 尝试将响应数据解析为ApiResultData对象
                var apiResultData = om.readValue(resp.getApiResultData(), ApiResultData.class);
                // Success needs succ to equal the exact lowercase string ok, so a succ of OK, or a
                // missing succ, falls through to the error branches.
                if(apiResultData != null && "ok".equals(apiResultData.getSucc())) {
                    return ResultUtil.success(resp.getApiResultData());
                }else if(apiResultData != null && StrUtil.isNotEmpty(apiResultData.getMsg())){
                    return ResultUtil.error(apiResultData.getMsg());
                }
                // Reached when succ is not ok and msg is null or empty.
                return ResultUtil.error(resp.getApiErrorMsg());
            } else {
                // callSfApiSeparateFields never returns null because it throws instead, so this
                // branch covers a missing or empty apiResultData.
                return ResultUtil.error("顺丰接口调用失败");
            }
        } catch (Exception e) {
            // Covers both SfService failures and malformed apiResultData JSON. Only the message
            // reaches the client and nothing is logged; for SfService failures that message is
            // always the outer wrapper text.
            return ResultUtil.error(e.getMessage());
        }
    }

    /**
     * 顺丰路有查询接口
     *
     * @param orderSearchReqDto 路有查询请求对象
     * @return 查询结果的Result对象
     */
    @PostMapping("/route")
    @Operation(summary = "顺丰路有查询接口")
    public Result route(@RequestBody OrderSearchReqDto orderSearchReqDto) {
        // Same flow as order; only the service code sent differs.
        try {
            // 使用SfService调用顺丰API（单字段分别传参方式）
            SfResponse resp = sfOrderService.callSfApiSeparateFields(orderSearchReqDto, "COM_RECE_EPS_SEARCH_ROUTES");

            // 检查API调用是否成功
            if (resp != null && StrUtil.isNotEmpty(resp.getApiResultData())) {
                // 尝试将响应数据解析为ApiResultData对象
                var apiResultData = om.readValue(resp.getApiResultData(), ApiResultData.class);
                if(apiResultData != null && "ok".equals(apiResultData.getSucc())) {
                    return ResultUtil.success(resp.getApiResultData());
                }else if(apiResultData != null && StrUtil.isNotEmpty(apiResultData.getMsg())){
                    return ResultUtil.error(apiResultData.getMsg());
                }
                return ResultUtil.error(resp.getApiErrorMsg());
            } else {
                return ResultUtil.error("顺丰接口调用失败");
            }
        } catch (Exception e) {
            return ResultUtil.error(e.getMessage());
        }
    }

    /**
     * 健康检查接口
     *
     * @return 健康检查结果
     */
    @GetMapping("/health")
    @Operation(summary = "健康检查")
    public Result<Map<String, Object>> healthCheck() {
        // Returns fixed values without contacting the remote service, so UP only shows that this
        // controller answers. contentType repeats the form encoding that
        // SfApiService.sendSfRequest uses.
        var result = new HashMap<String, Object>();
        result.put("status", "UP");
        result.put("service", "SF-API-CONTROLLER");
        result.put("contentType", MediaType.APPLICATION_FORM_URLENCODED_VALUE);
        result.put("charset", "UTF-8");
        // Milliseconds here, unlike the seconds timestamp that SfService signs.
        result.put("timestamp", System.currentTimeMillis());
        return ResultUtil.data(result);
    }
}

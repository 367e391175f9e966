/*
 * Base of the revision rule checks. A handler reads the request and adds one message to the error
 * list for each fault it finds; an empty list afterwards means the request passed.
 */
package kd.wtc.wtte.business.revision.handle;

import java.util.List;

import kd.wtc.wtte.common.vo.revision.RevisionValiteReq;

/**
 * 修约规则校验处理器
 */
public abstract class AbstractValiteHandler {

    /**
     * 校验
     *
     * @param revisionValiteReq 校验请求
     * @param errMsg            错误信息
     */
    public abstract void handle(RevisionValiteReq revisionValiteReq, List<String> errMsg);
}

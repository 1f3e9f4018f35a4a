package com.teltatec.io.cpl.box;

import com.teltatec.io.cpl.box.request.Request;
import com.teltatec.io.cpl.box.response.Response;

/**
 * Takes any request and answers with the response of that operation, such as a
 * GetMembersOfGroupResponse for a GetMembersOfGroupRequest.
 */
public interface IWorker {

    Response doWork(Request request);
}

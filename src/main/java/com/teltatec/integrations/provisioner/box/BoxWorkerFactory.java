/*
 * Wires together the Box implementations behind SaasUserGroupApi. A serializer feeds the user
 * request builder, a validator and an HTTP client factory feed the HTTP service along with the
 * caller's logger, and a deserializer feeds the resource builder. The three collaborators are then
 * combined into one BoxSaasApi. Every call to make builds a fresh set of objects, so nothing is
 * shared between returned instances.
 */
package com.teltatec.integrations.provisioner.box;

import com.teltatec.saas.definition.box.SaasHttpService;
import com.teltatec.saas.definition.box.SaasUserGroupApi;
import com.teltatec.saas.definition.box.SaasUserGroupBuilder;
import com.teltatec.saas.definition.box.UserRequestBuilder;
import com.teltatec.saas.wrapper.box.BoxSaasApi;
import com.teltatec.saas.wrapper.box.http_service.BoxHttpClientFactory;
import com.teltatec.saas.wrapper.box.http_service.BoxHttpService;
import com.teltatec.saas.wrapper.box.http_service.BoxValidator;
import com.teltatec.saas.wrapper.box.http_service.Validator;
import com.teltatec.saas.wrapper.box.http_service.serialization.BoxSerializer;
import com.teltatec.saas.wrapper.box.request_builder.BoxUserRequestBuilder;
import com.teltatec.saas.wrapper.box.resource_builder.BoxResourceBuilder;
import com.teltatec.saas.wrapper.box.resource_builder.deserialization.BoxDeserializer;
import com.teltatec.shadedbox.common.adptlogger.AdptLogger;

public class BoxWorkerFactory implements SaasFactory {
  @Override
  public SaasUserGroupApi make(AdptLogger logger) {

    BoxSerializer serializer = new BoxSerializer();
    UserRequestBuilder requestBuilder = new BoxUserRequestBuilder(serializer);
    Validator validator = new BoxValidator();
    // The logger is handed only to the HTTP service; no other collaborator receives it.
    SaasHttpService httpService = new BoxHttpService(validator, new BoxHttpClientFactory(), logger);
    BoxDeserializer deserializer = new BoxDeserializer();
    SaasUserGroupBuilder userBuilder = new BoxResourceBuilder(deserializer);
    return new BoxSaasApi(requestBuilder, httpService, userBuilder);
  }
}

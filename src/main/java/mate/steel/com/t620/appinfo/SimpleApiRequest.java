/*
 * ApiRequest with no sign parts and no word parameters. It only supplies the type, URL and common
 * params, with an empty word, and serves as the provider for the server-time request.
 */
package mate.steel.com.t620.appinfo;

import mate.steel.com.t620.request.ApiRequest;
import mate.steel.com.t620.request.ParamBuilder;
import mate.steel.com.t620.request.SignBuilder;

final class SimpleApiRequest extends ApiRequest {
    SimpleApiRequest(String type) {
        super(type);
    }

    @Override
    protected void appendSignParts(SignBuilder signBuilder) {
    }

    @Override
    protected void fillParams(SignBuilder signBuilder, ParamBuilder params) {
    }

    @Override
    protected String computeWord() {
        return "";
    }
}

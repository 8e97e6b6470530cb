/*
 * Base for requests that build their URL and parameters when constructed. The constructor collects
 * sign parts, lets the subclass fill the word parameters, then adds pid, type, word and return as
 * common params. The subclass hooks run from the super constructor, so fields assigned in a
 * subclass constructor are not yet set when they run.
 */
package mate.steel.com.t620.request;

import mate.steel.com.t620.net.RequestBuilder;
import mate.steel.com.t620.utils.ApiConfig;
import mate.steel.com.t620.utils.PrefsUtils;

public abstract class ApiRequest extends RequestBuilder {
    protected String type;
    protected ParamBuilder wordParams;
    private SignBuilder signer;

    public ApiRequest(String type) {
        this.type = type;
        signer = new SignBuilder();
        // Order matters here. fillParams may call sign() on the parts appended here, and
        // computeWord in addCommonParams encodes wordParams, so both must be filled first.
        appendSignParts(signer);
        wordParams = createParams();
        fillParams(signer, wordParams);
        addCommonParams();
    }

    private void addCommonParams() {
        addParam("pid", ApiConfig.appId);
        addParam("type", type);
        addParam("word", computeWord());
        addParam("return", "");
    }

    @Override
    public String getUrl() {
        // For example, type "15" with version "1" gives the base URL followed by "v1/15".
        return getBaseUrl() + "v" + getApiVersion() + "/" + type;
    }

    protected String getBaseUrl() {
        return PrefsUtils.getBaseUrl();
    }

    protected String computeWord() {
        return wordParams.encode();
    }

    protected String getApiVersion() {
        return "1";
    }

    protected ParamBuilder createParams() {
        return new ParamBuilder();
    }

    /**
     * 添加需要参与到一个请求签名生成的字段
     */
    protected abstract void appendSignParts(SignBuilder signBuilder);

    /**
     * 填充请求需要的参数
     */
    protected abstract void fillParams(SignBuilder signBuilder, ParamBuilder params);

    /**
     * 签名的前16位，用作解密返回数据的密钥
     */
    public String getSignature() {
        return signer.getSignature();
    }
}

/*
 * Request whose data field is used as-is. decodeData returns the string unchanged, and parseData
 * copies msg into errorMessage before the shared parsing.
 */
package mate.steel.com.t620.request;

import mate.steel.com.t620.net.StringParser;

/**
 * 返回的data字段不需要解密的请求
 *
 */
public
class PlainRequest<T> extends BaseRequest<T> {

    public PlainRequest(StringParser<T> parser) {
        this.parser = parser;
    }


    @Override
    protected String decodeData() {
        return (String) rawData;
    }

    @Override
    protected void parseData() {
        errorMessage = (String) message;
        super.parseData();
    }
}

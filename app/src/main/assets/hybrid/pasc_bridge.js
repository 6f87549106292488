// Page side of the PASC bridge. Injected by PascWebView after each page load.
// Page -> native: PascJSBridge.callHandler(name, data, callback) posts a message array to
// window.PascNative.postMessage; the answer comes back through _handleMessageFromNative.
// Native -> page: PascJSBridge.registerHandler(name, function (data, respond) {...}).
(function () {
    if (window.PascJSBridge) {
        return;
    }
    var callbacks = {};
    var handlers = {};
    var seq = 0;

    function send(message) {
        window.PascNative.postMessage(JSON.stringify([message]));
    }

    function callHandler(handlerName, data, callback) {
        var message = {
            handlerName: handlerName,
            data: typeof data === 'string' ? data : JSON.stringify(data || {})
        };
        if (callback) {
            var callbackId = 'cb_' + (++seq) + '_' + new Date().getTime();
            callbacks[callbackId] = callback;
            message.callbackId = callbackId;
        }
        send(message);
    }

    function registerHandler(handlerName, handler) {
        handlers[handlerName] = handler;
    }

    function handleMessageFromNative(messageJson) {
        var message = JSON.parse(messageJson);
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            if (callback) {
                delete callbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var handler = handlers[message.handlerName];
        if (!handler) {
            return;
        }
        handler(message.data, function (responseData) {
            if (message.callbackId) {
                send({
                    responseId: message.callbackId,
                    responseData: typeof responseData === 'string' ? responseData : JSON.stringify(responseData)
                });
            }
        });
    }

    window.PascJSBridge = {
        callHandler: callHandler,
        registerHandler: registerHandler,
        _handleMessageFromNative: handleMessageFromNative
    };
    var event = document.createEvent('Events');
    event.initEvent('PascJSBridgeReady', false, false);
    document.dispatchEvent(event);
})();

/*
 * Wraps a body fragment in a full HTML page. Inline rules give a transparent, margin-free serif
 * body and block WebKit text selection and callouts. The resource's CSS file is linked after them,
 * so its rules win at equal specificity.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl

class HTMLUseCaseImpl(val resource: ResourceGateway = ResourceGatewayImpl.shared) : HTMLUseCase {
    companion object {
        val shared: HTMLUseCase by lazy { HTMLUseCaseImpl() }
    }

    override fun template(body: String): String {
        val cssFileName = resource.cssFileName
        // The body is inserted unescaped inside the qk_challenge div, so it is parsed as markup.
        return """
        <!DOCTYPE html>
        <head>
        <meta charset='UTF-8'>
        <meta name='viewport' content='width=device-width, initial-scale=1.0'>
        <style type='text/css'>
        body { margin: 0; padding: 0; background-color: transparent; font-family: serif; }
        * {
            -webkit-user-select: none;
            -webkit-touch-callout: none;
        }
        </style>
        <link rel='stylesheet' type='text/css' href='${cssFileName}'>
        </head>
        <body>
        <div id='qk_challenge' class='ios'>${body}</div>
        </body>
        </html>
        """
    }
}

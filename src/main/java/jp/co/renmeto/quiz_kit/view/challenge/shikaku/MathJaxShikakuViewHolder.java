/*
 * Result renderer whose page head loads MathJax from the app's bundled assets, so TeX in the
 * result and explanation HTML can be typeset. All other behaviour is inherited from
 * ShikakuResultRenderer.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shikaku;

public final class MathJaxShikakuViewHolder extends ShikakuResultRenderer {

    /**
     * Head markup declares the bundled MathJax_Main-Regular font for div.math_jax_font. It
     * configures tex2jax to treat $...$ and \(...\) as inline math with no preview or status
     * messages, left-aligned display math and automatic line breaks. It then loads MathJax.js from
     * the asset folder.
     */
    private final String headerHtml = "\n" +
            "    <style>\n" +
            "    @font-face {\n" +
            "    font-family: \"MathJax_Main-Regular\";\n" +
            "      src: url('file:///android_asset/math_jax/fonts/HTML-CSS/TeX/otf/MathJax_Main-Regular.otf') format('opentype');\n" +
            "    }\n" +
            "    div.math_jax_font {\n" +
            "        font-family: MathJax_Main-Regular; sans-serif;\n" +
            "    }\n" +
            "    </style>\n" +
            "    <script type=\"text/x-mathjax-config\">\n" +
            "    MathJax.Hub.Config({\n" +
            "        extensions: [\"tex2jax.js\"],\n" +
            "        messageStyle: \"none\",\n" +
            "        showMathMenu: false,\n" +
            "        displayAlign: \"left\",\n" +
            "        jax: [\"input/TeX\",\"output/HTML-CSS\"],\n" +
            "        tex2jax: {inlineMath: [[\"$\",\"$\"],[\"\\\\(\",\"\\\\)\"]], preview: \"none\"},\n" +
            "        \"HTML-CSS\": {linebreaks:  {automatic: true}},\n" +
            "    });\n" +
            "    </script>\n" +
            "    <script type=\"text/javascript\" src=\"file:///android_asset/math_jax/MathJax.js\"></script>";

    /**
     * Returns the same constant string on every call, whatever the question or answer.
     */
    @Override
    public String getHeadHtml() {
        return this.headerHtml;
    }
}

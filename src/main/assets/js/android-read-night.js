(function () {
    var id = 'browser-read-night-style';
    window.removeNightMode = function () {
        var old = document.getElementById(id);
        if (old && old.parentNode) {
            old.parentNode.removeChild(old);
        }
    };
    if (document.getElementById(id)) {
        return;
    }
    var style = document.createElement('style');
    style.id = id;
    style.innerHTML = 'html, body, div, section, article, header, footer, ul, li, p, span, table, td {'
        + ' background-color: #1c1c1e !important; color: #8a8a8e !important; border-color: #333 !important; }'
        + ' a, a * { color: #4a7fb5 !important; } img, video { opacity: 0.6; }';
    (document.head || document.documentElement).appendChild(style);
})();

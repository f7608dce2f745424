// shows the view in pos ('f' front, 'b' back, 'h' head) and, for adults, the figure for mf
function show() {
 var views = ['f', 'b', 'h'];
 for (var i = 0; i < views.length; i++) {
  document.getElementById('view_' + views[i]).style.display = (views[i] == pos) ? 'inline' : 'none';
  document.getElementById('btn_' + views[i]).className = (views[i] == pos) ? 'on' : '';
 }
 var hair = document.getElementsByClassName('hair');
 for (var j = 0; j < hair.length; j++) hair[j].style.display = (mf == 'f') ? 'inline' : 'none';
 var f = document.getElementById('btn_fe'), m = document.getElementById('btn_ma');
 if (f) f.className = (mf == 'f') ? 'on' : '';
 if (m) m.className = (mf == 'm') ? 'on' : '';
}
